package com.adventnet.zoho.websheet.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.zoho.sheet.chart.CellProperties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.sf.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** F4: the data table around a clicked cell is found; two labelled ranges are summed label by label. */
public class TableDetectionAndAggregateTest {

    private Sheet sheet;

    @Before
    public void setUp() {
        Workbook workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
    }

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
        fill(9, 4, "apart");

        JSONObject action = new JSONObject();
        action.put("rangeList", ActionJsonUtil.addRangeInJsonArray(null, 3, 2, 3, 2, true));
        assertTrue(ActionJsonUtil.findFilterRange(sheet, action));
        JSONObject found = ActionJsonUtil.getFirstRangeFromJsonArray(action.getJSONArray("rangeList"));
        assertEquals(2, found.getInt("sr"));
        assertEquals(1, found.getInt("sc"));
        assertEquals(5, found.getInt("er"));
        assertEquals(2, found.getInt("ec"));

        JSONObject empty = new JSONObject();
        empty.put("rangeList", ActionJsonUtil.addRangeInJsonArray(null, 7, 7, 7, 7, true));
        assertFalse(ActionJsonUtil.findFilterRange(sheet, empty));
    }

    @Test
    public void aggregateSumsTheValuesOfEachLabelOverBothRanges() {
        fill(0, 0, "a", "1");
        fill(1, 0, "b", "2");
        fill(0, 3, "b", "10");
        fill(1, 3, "c", "5");

        Aggregate aggregate = Aggregate.doAggregate(Arrays.asList(new Range(sheet, 0, 0, 1, 1), new Range(sheet, 0, 3, 1, 4)),
                "SUM", false, false, null, false, "HORIZONTAL", new ArrayList<>());

        // each row of the result: its label and the sum beside it
        Map<String, Double> sums = new HashMap<>();
        for (Object[] row : aggregate.getAggregatedSeriesDataObjects()) {
            String label = null;
            Double sum = null;
            for (Object cell : row) {
                Object value = cell == null ? null : ((CellProperties) cell).get(CellProperties.VALUE);
                if (value instanceof String) {
                    label = (String) value;
                } else if (value instanceof Number) {
                    sum = ((Number) value).doubleValue();
                }
            }
            if (label != null && sum != null) {
                sums.put(label, sum);
            }
        }
        assertEquals(3, sums.size());
        assertEquals(1, sums.get("a"), 0);
        assertEquals(12, sums.get("b"), 0);
        assertEquals(5, sums.get("c"), 0);
    }
}
