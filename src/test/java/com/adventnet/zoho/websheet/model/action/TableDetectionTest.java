/*
 * Types a small table and one distant cell into a fresh sheet. It then checks that
 * ActionJsonUtil.findFilterRange accepts a range list naming a cell inside the table and refuses
 * one naming an empty cell far from it. RangeUtil.detectDataRange must grow that inner cell to the
 * table's bounds.
 */
package com.adventnet.zoho.websheet.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import java.util.Locale;
import net.sf.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The data table around a clicked cell is found, as the filter finds its range. */
public class TableDetectionTest {

    /**
     * The first sheet of a new workbook, built again by setUp before each test, so no test sees
     * another's cells.
     */
    private Sheet sheet;

    @Before
    public void setUp() {
        Workbook workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
    }

    /**
     * Writes the values left to right along one row from (row, col), each parsed as typed text
     * under Locale.US.
     */
    private void fill(int row, int col, String... values) {
        for (int i = 0; i < values.length; i++) {
            ActionUtil.setCellValue(sheet.getCell(row, col + i), values[i], Locale.US);
        }
    }

    @Test
    public void theTableAroundTheClickedCellIsDetected() {
        fill(2, 1, "name", "qty");
        fill(3, 1, "a", "1");
        fill(4, 1, "b", "2");
        fill(5, 1, "c", "3");
        // This lone cell at row 9, column 4 is cut off from the table by empty rows and columns,
        // and the expected bounds leave it out.
        fill(9, 4, "apart");

        // the filter's range finder takes the cell for a table; the block it grows to is the detected range
        JSONObject action = new JSONObject();
        // A one-cell range at row 3, column 2, the cell holding "1" inside the table.
        action.put("rangeList", ActionJsonUtil.addRangeInJsonArray(null, 3, 2, 3, 2, true));
        assertTrue(ActionJsonUtil.findFilterRange(sheet, action));
        DataRange found = RangeUtil.detectDataRange(sheet, 3, 2, 3, 2, false);
        // The expected block runs from the header row 2 to the last data row 5, over columns 1 to
        // 2: the header and three data rows.
        assertEquals(2, found.getStartRowIndex());
        assertEquals(1, found.getStartColIndex());
        assertEquals(5, found.getEndRowIndex());
        assertEquals(2, found.getEndColIndex());

        JSONObject empty = new JSONObject();
        // Cell (0, 0) is empty and has an empty row between it and the table, so no filter range
        // is found.
        empty.put("rangeList", ActionJsonUtil.addRangeInJsonArray(null, 0, 0, 0, 0, true));
        assertFalse(ActionJsonUtil.findFilterRange(sheet, empty));
    }
}
