/*
 * Drives user actions, built as the viewer's JSON, through ActionManager.doAction on a fresh
 * one-sheet workbook and checks the cells, formulas and ranges left behind. Each test starts from
 * the empty Sheet1 that setUp creates. The helpers build an action over one range, run it, and
 * read a cell as a double. The longer tests chain several actions, so each step's asserts depend
 * on what the earlier steps left in the sheet. One test runs a RecastAction directly, and two work
 * on CellImpl and a VirtualChartImpl without any action.
 */
package com.adventnet.zoho.websheet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.ResponseObject;
import com.zoho.sheet.action.RecastAction;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.VirtualChartImpl;
import java.util.Locale;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** User actions, as the viewer sends them, run through ActionManager (or a RecastAction) on a container's workbook. */
public class ActionManagerTest {

    /**
     * Rebuilt for every test by setUp, so no state carries between tests; its workbook is always
     * fetched with a null argument.
     */
    private WorkbookContainer container;
    /**
     * The sheet that action() names and number() reads, so the shift test's switch to sheet P
     * redirects both helpers.
     */
    private Sheet sheet;

    @Before
    public void setUp() throws Exception {
        container = new WorkbookContainer("doc1");
        Workbook workbook = container.getWorkbook(null);
        // Sheet1 is added at index 0, so getSheet(0) returns it.
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
    }

    /**
     * Builds action id a over one range of the current sheet; sheetList and rangeList are arrays
     * of arrays, here each holding one sheet name and one range of start and end row and column,
     * and callers add keys such as cellValue before running it.
     */
    private JSONObject action(int id, int sr, int sc, int er, int ec) {
        JSONObject range = new JSONObject();
        range.put("sr", sr);
        range.put("sc", sc);
        range.put("er", er);
        range.put("ec", ec);
        JSONObject action = new JSONObject();
        action.put("a", id);
        action.put("sheetList", new JSONArray().put(new JSONArray().put(sheet.getAssociatedName())));
        action.put("rangeList", new JSONArray().put(new JSONArray().put(range)));
        return action;
    }

    /**
     * Hands the action to doAction as a JSON string, with null and false for the other arguments,
     * and returns its response, which may be null.
     */
    private ResponseObject run(JSONObject action) throws Exception {
        return ActionManager.doAction(container, action.toString(), null, null, false);
    }

    /**
     * Casts the computed value to Number, so a text or error value fails the test with a
     * ClassCastException.
     */
    private double number(int row, int col) {
        return ((Number) sheet.getCell(row, col).getValue().getValue()).doubleValue();
    }

    @Test
    public void submitInsertRowAndSortChangeTheWorkbook() throws Exception {
        // Action 0 with a cellValue writes that text into the one-cell range A1, and the response
        // must carry no error message.
        JSONObject submit = action(0, 0, 0, 0, 0);
        submit.put("cellValue", "7");
        ResponseObject response = run(submit);
        assertNotNull(response);
        assertNull(response.getErrorMessage());
        assertEquals(7, number(0, 0), 0);

        // The formula in B1 is evaluated on entry: 7*2 = 14.
        JSONObject formula = action(0, 0, 1, 0, 1);
        formula.put("cellValue", "=A1*2");
        run(formula);
        assertEquals(14, number(0, 1), 0);

        // Action 42 over row 0, columns 0..255, pushes A1's 7 down into row 1.
        run(action(42, 0, 0, 0, 255));
        assertEquals(7, number(1, 0), 0);

        ActionUtil.setCellValue(sheet.getCell(2, 0), "3", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(3, 0), "5", Locale.US);
        // Rows 1..3 of column A hold 7, 3 and 5; sorting on column index 0 ascending orders them
        // 3, 5, 7.
        JSONObject sort = action(60, 1, 0, 3, 0);
        sort.put("colIndexes", "0");
        sort.put("ascendingColIndexes", "true");
        run(sort);
        assertEquals(3, number(1, 0), 0);
        assertEquals(5, number(2, 0), 0);
        assertEquals(7, number(3, 0), 0);

        // a value typed into the first row of an empty run of rows (A12 of A12:A15) stays in that row
        Object[][] typed = {{10, 0, "Mon"}, {15, 0, "Sat"}, {18, 2, "=COUNTA(A11:A18)"}, {11, 0, "Tue"}};
        // Writes Mon to A11, Sat to A16, a COUNTA over A11:A18 to C19, then Tue to A12; COUNTA
        // then counts A11, A12 and A16, giving 3.
        for (Object[] cell : typed) {
            JSONObject text = action(0, (int) cell[0], (int) cell[1], (int) cell[0], (int) cell[1]);
            text.put("cellValue", cell[2]);
            run(text);
        }
        assertEquals(3, number(18, 2), 0);
        // Row 12 is A13, the row after A12, which must stay empty.
        assertNull(sheet.getCell(12, 0).getContent());
    }

    @Test
    public void insertedAndDeletedRowsAndColumnsShiftTheFormulas() throws Exception {
        ActionUtil.setCellValue(sheet.getCell(0, 0), "1", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(1, 0), "2", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(2, 0), "=A1+A2", Locale.US);

        // Inserting a row at row 1 moves =A1+A2 from A3 to A4 as =A1+A3, since the 2 now sits in
        // A3; overwriting A3 with 5 gives 1+5 = 6.
        run(action(42, 1, 0, 1, 255));
        assertEquals("=A1+A3", sheet.getCell(3, 0).getFormula());
        ActionUtil.setCellValue(sheet.getCell(2, 0), "5", Locale.US);
        assertEquals(6, number(3, 0), 0);

        // Refilling A2 with 2 leaves 1, 2, 5 and the formula in A1:A4, which the SUM in E1 and the
        // COUNT in F1 read.
        ActionUtil.setCellValue(sheet.getCell(1, 0), "2", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(0, 4), "=SUM(A1:A4)", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(0, 5), "=COUNT(A1:A4)", Locale.US);
        // Deleting row 1 drops the 2, so A1:A3 holds 1, 5 and the formula, now =A1+A2 = 6; SUM
        // gives 1+5+6 = 12 and COUNT gives 3.
        run(action(44, 1, 0, 1, 255));
        assertEquals("=A1+A2", sheet.getCell(2, 0).getFormula());
        // the range the two formulas share ends at the row that moved up, not one row short
        assertEquals("=SUM(A1:A3)", sheet.getCell(0, 4).getFormula());
        assertEquals(12, number(0, 4), 0);
        assertEquals(3, number(0, 5), 0);

        // Action 43 over column A, rows 0..65535, shifts column A into column B, so the formula
        // becomes =B1+B2 in B3; with B1 set to 4 it gives 4+5 = 9.
        run(action(43, 0, 0, 65535, 0));
        assertEquals("=B1+B2", sheet.getCell(2, 1).getFormula());
        ActionUtil.setCellValue(sheet.getCell(0, 1), "4", Locale.US);
        assertEquals(9, number(2, 1), 0);
        ActionUtil.setCellValue(sheet.getCell(0, 3), "=A1*2", Locale.US);

        // Deleting column A moves B back into A, so the sum is again 4+5 = 9, while D1's =A1*2,
        // which pointed into the deleted column, lands in C1.
        run(action(45, 0, 0, 65535, 0));
        assertEquals("=A1+A2", sheet.getCell(2, 0).getFormula());
        assertEquals(9, number(2, 0), 0);
        // a reference to the deleted column is the #REF! error
        assertEquals("=#REF!*2", sheet.getCell(0, 2).getFormula());
        assertEquals("#REF!", sheet.getCell(0, 2).getContent());

        // a range that starts inside deleted rows keeps the rows below them, from the first deleted row
        ActionUtil.setCellValue(sheet.getCell(5, 4), "47", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(6, 4), "=SUM(E4:E6)", Locale.US);
        // E6 holds 47 and E7 holds =SUM(E4:E6); deleting rows 2..4 removes E3..E5, so the 47 moves
        // to E3 and the formula to E4.
        run(action(44, 2, 0, 4, 255));
        assertEquals("=SUM(E3:E3)", sheet.getCell(3, 4).getFormula());
        assertEquals(47, number(3, 4), 0);
        // and so does one that starts inside deleted columns
        ActionUtil.setCellValue(sheet.getCell(10, 5), "47", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(10, 6), "=SUM(D11:F11)", Locale.US);
        // F11 holds 47 and G11 holds =SUM(D11:F11); deleting columns 2..4 (C..E) moves the 47 to
        // C11 and the formula to D11.
        run(action(45, 0, 2, 65535, 4));
        assertEquals("=SUM(C11:C11)", sheet.getCell(10, 3).getFormula());
        assertEquals(47, number(10, 3), 0);

        // formulas on two sheets over ranges that the delete moves read the moved cells: those on P, below the deleted row,
        // are rewritten first (their range is filed first) and Q's P!B3:B5 becomes the same P!B2:B4
        Workbook workbook = container.getWorkbook(null);
        workbook.addSheet("P", 1);
        workbook.addSheet("Q", 2);
        sheet = workbook.getSheet("P");
        Sheet q = workbook.getSheet("Q");
        // P's B1..B6 hold 6, 28, 496, 12, 45 and 81; C9 and D9 sum and count B2:B5, and Q's A1 and
        // A2 read P!B3:B5.
        String[] values = {"6", "28", "496", "12", "45", "81"};
        for (int row = 0; row < values.length; row++) {
            ActionUtil.setCellValue(sheet.getCell(row, 1), values[row], Locale.US);
        }
        ActionUtil.setCellValue(sheet.getCell(8, 2), "=SUM(B2:B5)", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(8, 3), "=COUNT(B2:B5)", Locale.US);
        ActionUtil.setCellValue(q.getCell(0, 0), "=SUM(P!B3:B5)", Locale.US);
        ActionUtil.setCellValue(q.getCell(1, 0), "=AVERAGE(P!B3:B5)", Locale.US);
        // Deleting row 1 removes the 28, leaving 496, 12 and 45 in B2:B4; SUM gives 553, COUNT
        // gives 3 and Q's AVERAGE gives 553/3 ≈ 184.33.
        run(action(44, 1, 0, 1, 255));
        assertEquals("=SUM(B2:B4)", sheet.getCell(7, 2).getFormula());
        assertEquals(553, number(7, 2), 0);
        assertEquals(3, number(7, 3), 0);
        assertEquals(553, ((Number) q.getCell(0, 0).getValue().getValue()).doubleValue(), 0);
        assertEquals(184.33, ((Number) q.getCell(1, 0).getValue().getValue()).doubleValue(), 0.01);
        // A formula newly typed over P!B2:B4 must agree with the rewritten ones.
        ActionUtil.setCellValue(q.getCell(2, 0), "=SUM(P!B2:B4)", Locale.US);
        assertEquals(553, ((Number) q.getCell(2, 0).getValue().getValue()).doubleValue(), 0);
        // B4 now holds the 45; replacing it with 20 gives 496+12+20 = 528.
        ActionUtil.setCellValue(sheet.getCell(3, 1), "20", Locale.US);
        assertEquals(528, number(7, 2), 0);
        // Inserting a row at row 2 moves the formulas back to row 8 and widens B2:B4 to B2:B5;
        // filling the new B3 with 7 gives 496+7+12+20 = 535 over four numbers.
        run(action(42, 2, 0, 2, 255));
        ActionUtil.setCellValue(sheet.getCell(2, 1), "7", Locale.US);
        assertEquals(535, number(8, 2), 0);
        assertEquals(4, number(8, 3), 0);
    }

    @Test
    public void theNotAvailableErrorInATypedFormulaKeepsWhatFollowsIt() throws Exception {
        // as other programs write it, and as the engine shows it
        String[] typed = {"=IF(ISNA(#N/A),5,0)", "=IF(ISNA(#N/A!),6,0)"};
        for (int col = 0; col < typed.length; col++) {
            JSONObject formula = action(0, 0, col, 0, col);
            formula.put("cellValue", typed[col]);
            run(formula);
        }
        // A1 is 5 and B1 is 6 only if ISNA saw the error in each spelling and the arguments after
        // it survived.
        assertEquals(5, number(0, 0), 0);
        assertEquals(6, number(0, 1), 0);
    }

    @Test
    public void aRecastActionAnswersWithTheActionItRan() throws Exception {
        // The wrapper carries the inner action 38 on B2:C3 as aparams, with the ids aaid and aid
        // beside it.
        JSONObject wrapped = new JSONObject();
        wrapped.put("aaid", 3);
        wrapped.put("aid", 7);
        wrapped.put("aparams", action(38, 1, 1, 2, 2));
        RecastAction recast = new RecastAction(wrapped);
        recast.execute(container);
        assertEquals(2, recast.getDestRanges().get(0).getEndRowIndex());
        // Every argument but the workbook is null or false; the answer reports the inner action's
        // id 38 under a, the wrapper's aid 7, and the inner range's start row 1.
        JSONObject response = recast.getResponseObject(container.getWorkbook(null), null, null, null, null, false, false, false, false, false, false, null, null, null, null, null, null).getAPIJSON();
        assertEquals(38, response.getInt("a"));
        assertEquals(7, response.getInt("aid"));
        assertEquals(1, response.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0).getInt("sr"));
    }

    @Test
    public void anActionItDoesNotRunAnswersNothing() throws Exception {
        // For action id 9999, doAction returns null instead of a response.
        assertNull(run(action(9999, 0, 0, 0, 0)));
    }

    @Test
    public void anArrayFormulaCellGivenAPlainValueLeavesTheSheetsArrayCells() throws Exception {
        // A1 gets the array formula =1+1 with an array span of 2 by 1; writing a plain 5 over it
        // replaces the value and empties the sheet's list of array formula cells.
        CellImpl cell = (CellImpl) sheet.getCell(0, 0);
        cell.setFormula("=1+1", true);
        cell.setArraySpan(2, 1);
        ActionUtil.setCellValue(cell, "5", Locale.US);
        assertEquals(5, number(0, 0), 0);
        assertEquals(0, sheet.getArrayFormulaCells().size());
    }

    @Test
    public void deletingTheFirstRowsOfAChartRangeShrinksIt() {
        // a chart of A5:B10 (rows 4..9); rows 3..5 are deleted, so the range keeps rows 6..9
        Chart chart = new VirtualChartImpl(sheet, "1", "A5:B10", "COL");
        // The call's return value is ignored; the test checks only its effect on the data range
        // and on the regeneration flag.
        chart.isRowInDataRanges(sheet.getAssociatedName(), 3, 5, 44);
        assertEquals(6, chart.getDataRange().get(0).getStartRowIndex());
        assertEquals(9, chart.getDataRange().get(0).getEndRowIndex());
        assertEquals(true, chart.isReGenRequired());
    }
}
