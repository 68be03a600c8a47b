/*
 * Seeds one sheet with three text cells. It checks that ActionUtil.findAll counts matches under
 * its two boolean search flags, and that replaceAll with the same flags changes only the matching
 * text. All calls use the same whole-sheet scope.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import static org.junit.Assert.assertEquals;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** Find and replace over a sheet through the engine's find/replace actions. */
public class FindReplaceTest {

    /**
     * Passed as the scope argument of every findAll and replaceAll call.
     */
    private static final int SHEET_SCOPE = 251;

    private Workbook workbook;
    private Sheet sheet;

    @Before
    public void setUp() {
        workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
        ActionUtil.setCellValue(sheet.getCell(0, 0), "red apple", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(1, 0), "green Apple", Locale.US);
        ActionUtil.setCellValue(sheet.getCell(2, 1), "pear", Locale.US);
    }

    @Test
    public void findsMatchesByCaseAndReplacesThem() {
        // Without the first flag, "apple" matches "red apple" and "green Apple": 2. With it, only
        // the lowercase "red apple" matches: 1. With the second flag set too, neither cell
        // matches, since each holds more than the word alone: 0.
        assertEquals(2, ActionUtil.findAll(workbook, 0, 0, 0, "apple", false, false, SHEET_SCOPE).size());
        assertEquals(1, ActionUtil.findAll(workbook, 0, 0, 0, "apple", true, false, SHEET_SCOPE).size());
        assertEquals(0, ActionUtil.findAll(workbook, 0, 0, 0, "apple", true, true, SHEET_SCOPE).size());

        // The replace is case-sensitive like the second count, so only the lowercase match in row
        // 0 changes and "green Apple" is left as it was.
        ActionUtil.replaceAll(workbook, 0, 0, 0, "apple", "plum", true, false, SHEET_SCOPE, null);

        assertEquals("red plum", sheet.getCell(0, 0).getContent());
        assertEquals("green Apple", sheet.getCell(1, 0).getContent());
        assertEquals("pear", sheet.getCell(2, 1).getContent());
    }
}
