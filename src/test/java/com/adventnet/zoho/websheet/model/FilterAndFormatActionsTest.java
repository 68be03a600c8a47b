/*
 * Checks filters and format actions on a five-row table: a header row, then quantities 5, 25, 15
 * and 30 in column A with item names in column B. Filters are created, applied and cleared through
 * ActionUtil, and a row counts as shown only when both its own visibility and the filter range
 * allow it. Formatting runs once through ActionManager.doAction with a JSON action and otherwise
 * through ActionUtil's number-format helpers.
 */
package com.adventnet.zoho.websheet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import java.util.Collections;
import java.util.Locale;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** A filter hides the rows its condition refuses; format actions style and number-format a range. */
public class FilterAndFormatActionsTest {

    private WorkbookContainer container;
    private Workbook workbook;
    private Sheet sheet;

    @Before
    public void setUp() throws Exception {
        container = new WorkbookContainer("doc1");
        workbook = container.getWorkbook(null);
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
        // Rows 0..4 are written cell by cell; the quantities are parsed as numbers, which the
        // NUMBER filter condition needs.
        String[][] rows = {{"qty", "item"}, {"5", "nails"}, {"25", "bolts"}, {"15", "nuts"}, {"30", "screws"}};
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < 2; c++) {
                ActionUtil.setCellValue(sheet.getCell(r, c), rows[r][c], Locale.US);
            }
        }
    }

    /**
     * Either the row's own visibility or the filter range's flag can hide a row, so both are
     * checked.
     */
    private boolean shown(int row) {
        return "visible".equals(sheet.getRow(row).getVisibility()) && sheet.getFilterRange().getVisibility(row);
    }

    @Test
    public void aFilterHidesTheRowsItsConditionRefusesAndClearingItShowsThemAgain() throws Exception {
        // The filter covers A1:B5; the gt 20 NUMBER condition on column 0 keeps 25 and 30 (rows 2
        // and 4), hides 5 and 15 (rows 1 and 3), and leaves header row 0 shown.
        ActionUtil.createFilter(sheet, 0, 0, 4, 1);
        ActionUtil.applyFilterCriteria(sheet, 0, 0, "20", "gt", null, "", "NUMBER", "AND");

        assertTrue(shown(0));
        assertFalse(shown(1));
        assertTrue(shown(2));
        assertFalse(shown(3));
        assertTrue(shown(4));

        // Removing column 0's condition makes every row 0..4 visible again.
        ActionUtil.removeFilterCondition(sheet, 0);
        for (int row = 0; row <= 4; row++) {
            assertEquals("visible", sheet.getRow(row).getVisibility());
        }
    }

    @Test
    public void theStoredVisibleRowsMarkOnlyTheRowsGiven() throws Exception {
        ActionUtil.createFilter(sheet, 0, 0, 4, 1);
        FilterRange filterRange = sheet.getFilterRange();
        // Only rows 0 and 2 are passed, so rows 1 and 3 must then read as hidden.
        filterRange.addVisibleRows(java.util.Arrays.asList(sheet.getRow(0), sheet.getRow(2)));

        assertTrue(filterRange.getVisibility(0));
        assertFalse(filterRange.getVisibility(1));
        assertTrue(filterRange.getVisibility(2));
        assertFalse(filterRange.getVisibility(3));
    }

    @Test
    public void formatActionsStyleTheRangeAndItsNumbers() throws Exception {
        // Action 7 with value #ff0000 on A2:A3 colours both backgrounds, while A4, outside the
        // range, has no style or no background colour.
        JSONObject range = new JSONObject();
        range.put("sr", 1);
        range.put("sc", 0);
        range.put("er", 2);
        range.put("ec", 0);
        JSONObject color = new JSONObject();
        color.put("a", 7);
        color.put("value", "#ff0000");
        color.put("sheetList", new JSONArray().put(new JSONArray().put(sheet.getAssociatedName())));
        color.put("rangeList", new JSONArray().put(new JSONArray().put(range)));
        ActionManager.doAction(container, color.toString(), null, null, false);

        assertEquals("#ff0000", sheet.getCell(1, 0).getCellStyle().getBackgroundColor());
        assertEquals("#ff0000", sheet.getCell(2, 0).getCellStyle().getBackgroundColor());
        assertNull(sheet.getCell(3, 0).getCellStyle() == null ? null : sheet.getCell(3, 0).getCellStyle().getBackgroundColor());

        // #,##0.00 groups thousands and pads to two decimals, so 1234.5 shows as 1,234.50 while
        // the stored number stays 1234.5.
        ActionUtil.setCellValue(sheet.getCell(6, 0), "1234.5", Locale.US);
        ActionUtil.setNumberFormat(workbook, Collections.singletonList(new DataRange(sheet.getAssociatedName(), 6, 0, 6, 0)),
                "CUSTOM", "#,##0.00", "US", "en", "US", "en");
        assertEquals("1,234.50", sheet.getCell(6, 0).getContent());
        assertEquals(1234.5, ((Number) sheet.getCell(6, 0).getValue().getValue()).doubleValue(), 0);

        // The fraction format 0 ?/? splits -0.5 into the whole part -0 and the fraction 1/2.
        ActionUtil.setCellValue(sheet.getCell(7, 0), "-0.5", Locale.US);
        ActionUtil.setNumberFormat(workbook, Collections.singletonList(new DataRange(sheet.getAssociatedName(), 7, 0, 7, 0)),
                "CUSTOM", "0 ?/?", "US", "en", "US", "en");
        assertEquals("-0 1/2", sheet.getCell(7, 0).getContent());
    }

    @Test
    public void theCommaActionFromTheClientGroupsAnUnformattedNumber() throws Exception {
        ActionUtil.setCellValue(sheet.getCell(6, 0), "1234.5", Locale.US);
        // The operation name is read from JSON shaped as the client sends it and passed on to
        // formatNumber.
        String operation = JSONObject.fromObject("{\"o\":\"comma\"}").getString("o");
        ActionUtil.formatNumber(workbook, Collections.singletonList(new DataRange(sheet.getAssociatedName(), 6, 0, 6, 0)),
                sheet, 6, 0, operation, "US", "en");
        // With no earlier number format, grouping shows 1234.5 as 1,234.5 and keeps its single
        // decimal.
        assertEquals("1,234.5", sheet.getCell(6, 0).getContent());
    }
}
