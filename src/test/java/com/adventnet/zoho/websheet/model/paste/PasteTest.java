/*
 * Builds a sheet with 1 and 2 in A1:A2 and the formulas =A1*10 and =A2*10 in B1:B2. It then drives
 * ActionUtil's copy, cut, fill, sparkline and text-paste entry points, as well as FillPaste and
 * PasteRange directly. Each test reads the destination back and checks its values, formulas,
 * styles, merges or sparkline placement. Every test starts from the same setUp fixture.
 */
package com.adventnet.zoho.websheet.model.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteRange;
import com.adventnet.zoho.websheet.model.util.ActionConstants;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** Copy, paste special and cut through ActionUtil's paste actions. */
public class PasteTest {

    /**
     * Rebuilt by setUp before each test, so edits never carry over between tests.
     */
    private Sheet sheet;

    @Before
    public void setUp() {
        Workbook workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
        type(0, 0, "1");
        type(1, 0, "2");
        type(0, 1, "=A1*10");
        type(1, 1, "=A2*10");
    }

    /**
     * Text is parsed as if typed under Locale.US, so a leading "=" makes a formula.
     */
    private void type(int row, int col, String text) {
        ActionUtil.setCellValue(sheet.getCell(row, col), text, Locale.US);
    }

    /**
     * The cell's evaluated value, so for a formula cell this is its current result.
     */
    private Object value(int row, int col) {
        return sheet.getCell(row, col).getValue().getValue();
    }

    private double number(int row, int col) {
        return ((Number) value(row, col)).doubleValue();
    }

    @Test
    public void copiedFormulasFollowTheirNewPlace() {
        // Copies B1:B2 to D1:D2, two columns right, so D1 reads =C1*10. With C1 at 5 and C2 at 6,
        // the results are 50 and 60, and the source B1 still gives 10.
        ActionUtil.copyPaste(sheet, 0, 1, 1, 1, 0, 3, 1, 3, null, ActionConstants.PasteSpecialEnum.ALL, false, false);
        assertTrue(sheet.getCell(0, 3).isFormula());
        type(0, 2, "5");
        type(1, 2, "6");
        assertEquals(50, number(0, 3), 0);
        assertEquals(60, number(1, 3), 0);
        assertEquals(10, number(0, 1), 0);
    }

    @Test
    public void pasteValuesKeepsTheResultsOnly() {
        // VALUES pastes B1:B2 into E1:E2, so E2 holds the plain number 20, the result of =A2*10,
        // with no formula.
        ActionUtil.copyPaste(sheet, 0, 1, 1, 1, 0, 4, 1, 4, null, ActionConstants.PasteSpecialEnum.VALUES, false, false);
        Cell pasted = sheet.getCell(1, 4);
        assertFalse(pasted.isFormula());
        assertEquals(20, number(1, 4), 0);
    }

    @Test
    public void cutCellsTakeTheirReferencesAlong() {
        // Cuts A1:A2 to F1:F2. B1's formula now reads F1, so typing 7 there makes B1 give 70.
        ActionUtil.cutPaste(sheet, 0, 0, 1, 0, 0, 5, sheet.getAssociatedName());
        assertTrue(sheet.getCell(0, 0).isEmpty());
        assertEquals(2, number(1, 5), 0);
        type(0, 5, "7");
        assertEquals(70, number(0, 1), 0);
    }

    @Test
    public void fillSeriesContinuesTheNumbers() {
        // From 1 and 2 in A1:A2, the default fill continues in steps of 1, so A3 gets 3 and A4
        // gets 4.
        ActionUtil.fillSeries(sheet, 0, 0, 1, 0, 4, FillPaste.Direction.TO_BOTTOM, false, FillPaste.FillSeriesType.FILL_DEFAULT);
        assertEquals(3, number(2, 0), 0);
        assertEquals(4, number(3, 0), 0);
    }

    @Test
    public void fillCopyRepeatsTheSourceAndItsFormatsPastTheUsedColumns() {
        // Bolds C1:C2, which hold no values. The copy fill of A1:C2 then repeats 1 and 2 and moves
        // B2's =A2*10 two rows down to =A4*10, which gives 20 from A4's 2. C4 takes C1's style
        // even though the cells are empty.
        ActionUtil.setRangeBold(sheet, 0, 2, 1, 2, 1, false);
        ActionUtil.fillSeries(sheet, 0, 0, 1, 2, 4, FillPaste.Direction.TO_BOTTOM, false, FillPaste.FillSeriesType.FILL_COPY);
        assertEquals(1, number(2, 0), 0);
        assertEquals(2, number(3, 0), 0);
        assertEquals("=A4*10", sheet.getCell(3, 1).getFormula());
        assertEquals(20, number(3, 1), 0);
        assertEquals(sheet.getCell(0, 2).getStyleName(), sheet.getCell(3, 2).getStyleName());
    }

    @Test
    public void fillWithAGivenSeriesStepsFromTheSourceCell() {
        // Starts from A1's 1 and fills A2:A4 linearly in steps of 2, with a limit of 100 never
        // reached: 3, 5, 7. A1 itself stays 1.
        new FillPaste(Locale.US, sheet.getCell(0, 0), new Range(sheet, 1, 0, 3, 0), FillPaste.SeriesType.NUMBER,
                FillPaste.NumberIncrementType.LINEAR, null, 2, 100, FillPaste.FillSeriesType.FILL_SERIES).paste();
        assertEquals(1, number(0, 0), 0);
        assertEquals(3, number(1, 0), 0);
        assertEquals(7, number(3, 0), 0);
    }

    @Test
    public void skipBlanksLeavesTheCellsUnderTheBlanks() {
        type(0, 4, "5");
        type(2, 4, "6");
        type(1, 6, "keep");
        // With the skip-blanks flag on, E1:E3 (5, blank, 6) is pasted onto G1:G3. The blank E2
        // leaves G2's "keep" in place, and G3 gets 6.
        ActionUtil.copyPaste(sheet, 0, 4, 2, 4, 0, 6, 2, 6, null, ActionConstants.PasteSpecialEnum.ALL, true, false);
        assertEquals("keep", value(1, 6));
        assertEquals(6, number(2, 6), 0);

        sheet.getWorkbook().addSheet("Sheet2", 1);
        Sheet other = sheet.getWorkbook().getSheet(1);
        ActionUtil.setCellValue(other.getCell(0, 0), "5", Locale.US);
        ActionUtil.setCellValue(other.getCell(2, 0), "6", Locale.US);
        type(1, 7, "keep");
        // The overload that takes two sheets copies the second sheet's A1:A3 into H1:H3, and
        // skip-blanks keeps H2 the same way.
        ActionUtil.copyPaste(sheet, other, 0, 0, 2, 0, 0, 7, 2, 7, ActionConstants.PasteSpecialEnum.ALL, true, false);
        assertEquals("keep", value(1, 7));
        assertEquals(6, number(2, 7), 0);
    }

    @Test
    public void sparklinesFromRangesWithAGapLandInTheirPackedCells() throws Exception {
        String name = sheet.getAssociatedName();
        // A line group drawn from A1:C1 into E1, and a column group from A3:C3 into E3, with an
        // empty row between them.
        ActionUtil.createSparklinesGroup(sheet, Arrays.asList(new DataRange(name, 0, 0, 0, 2)), Arrays.asList(new DataRange(name, 0, 4, 0, 4)),
                SparklinesGroup.SparklineType.LINE, null);
        ActionUtil.createSparklinesGroup(sheet, Arrays.asList(new DataRange(name, 2, 0, 2, 2)), Arrays.asList(new DataRange(name, 2, 4, 2, 4)),
                SparklinesGroup.SparklineType.COLUMN, null);
        // Both sparkline cells are copied as two sources into the two-cell G1:G2. The asserts
        // expect them packed into adjacent rows in their original order: line in G1, column in G2.
        ActionUtil.copyPaste(true, sheet.getWorkbook(), Arrays.asList(new DataRange(name, 0, 4, 0, 4), new DataRange(name, 2, 4, 2, 4)),
                sheet.getWorkbook(), Arrays.asList(new DataRange(name, 0, 6, 1, 6)), ActionConstants.PasteSpecialEnum.ALL, false, false);
        assertEquals(SparklinesGroup.SparklineType.LINE, sparklineTypeAt(0, 6));
        assertEquals(SparklinesGroup.SparklineType.COLUMN, sparklineTypeAt(1, 6));
    }

    /**
     * Returns the type of the first group that has a sparkline whose destination covers the cell,
     * or null if no sparkline covers it.
     */
    private SparklinesGroup.SparklineType sparklineTypeAt(int row, int col) {
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            for (SparklinesGroup.Sparkline sparkline : group.getSparklinesList()) {
                if (sparkline.getDestinationRange().isMember(sheet, row, col)) {
                    return group.getSparklineProperties().getSparklineType();
                }
            }
        }
        return null;
    }

    @Test
    public void pasteRangeMadeWithoutVisibleRowsCopiesAMerge() {
        // Merges A1:B1. pasteStyle must copy the merge to A6, whose column span is read from index
        // 1 of getMergeCellSpans as 2.
        sheet.updateMergeCellDetails(0, 0, 0, 1);
        new PasteRange(Arrays.asList(new Range(sheet, 0, 0, 0, 1)), Arrays.asList(new Range(sheet, 5, 0, 5, 1)), false, false).pasteStyle();
        assertEquals(2, sheet.getMergeCellSpans(sheet.getCell(5, 0))[1]);
    }

    @Test
    public void htmlTableWithATrailingSemicolonInAStyleIsPastedWhole() {
        // The first cell's style ends with "; ". The expected "y" in B6 and "z" in A7 show that
        // the whole two-row table lands from A6.
        String html = "<table><tr><td style=\"color:red; \">x</td><td>y</td></tr><tr><td>z</td></tr></table>";
        ActionUtil.copyPasteTextContent(sheet.getWorkbook(), Collections.singletonList(new DataRange(sheet.getAssociatedName(), 5, 0, 5, 0)),
                Collections.singletonList(Collections.singletonList(html)), Locale.US, null, -1, false, true, false);
        assertEquals("y", sheet.getCell(5, 1).getContent());
        assertEquals("z", sheet.getCell(6, 0).getContent());
    }
}
