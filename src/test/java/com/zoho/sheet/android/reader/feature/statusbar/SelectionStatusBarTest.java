/*
 * Runs under Robolectric to obtain an Android application context. A workbook with two sheets is
 * built from JSON shaped like server responses, and the second sheet is made active. A
 * FunctionEvaluator is then created through its generated factory, with the workbook supplier and
 * four use-case factories. The evaluator is applied to a range of the active sheet, and the
 * resulting sum, minimum, maximum, average and count are checked.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import static org.junit.Assert.assertEquals;

import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase_Factory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After switching to the second sheet, selecting a range there puts that sheet's sum,
 * average and counts in the status bar (the evaluator the status bar's task runs on the loaded
 * cells); text cells count but don't add up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectionStatusBarTest {

    /** A cell as the server sends it: actual, display, formula, style, -, notes, link, type. */
    private static String cell(String actual, String type) {
        // The same single-quoted value fills both the actual and display slots. The returned JSON
        // array string is spliced into the cell-content JSON below.
        return new JSONArray().put("'" + actual + "'").put("'" + actual + "'").put("''").put("").put(0)
                .put(new JSONArray()).put("").put(type).toString();
    }

    @Test
    public void rangeOnTheSwitchedToSheetGivesItsSumAverageAndCount() throws Exception {
        WorkbookImpl workbook = new WorkbookImpl(new StringBuffer("rid1"));
        workbook.initCellStyles(new JSONObject());
        // Sheets are looked up later by the first entry of each row, s1 and s2.
        workbook.initSheetList(new JSONArray("[[\"s1\",\"Sheet1\",0,\"\"],[\"s2\",\"Sales\",1,\"\"]]"));
        // Sheet1 holds 100, and the expected sum of 12 shows that this value is not read once
        // Sales is active.
        workbook.getSheet("s1").setCellContents(new JSONArray("[[0,3,\"r\"]]"),
                new JSONObject("{\"r\":[[0,2," + cell("100", "FLOAT") + "]]}"), new JSONArray());
        // Sales holds the numbers 4, 1 and 7 and the text "note", grouped under the keys a, b and
        // c.
        workbook.getSheet("s2").setCellContents(new JSONArray("[[0,1,\"a\"],[1,1,\"b\"],[2,1,\"c\"]]"),
                new JSONObject("{\"a\":[[0,1," + cell("4", "FLOAT") + "],[1,1," + cell("1", "FLOAT") + "]],"
                        + "\"b\":[[0,1," + cell("7", "FLOAT") + "]],\"c\":[[0,1," + cell("note", "STRING") + "]]}"),
                new JSONArray());
        // This must come before evaluate, because getActiveSheet supplies the sheet name the
        // evaluator reads.
        workbook.setActiveSheet("s2");

        // The factory's get() builds the evaluator from the workbook supplier and the four use
        // cases.
        FunctionEvaluator evaluator = FunctionEvaluator_Factory.create(() -> workbook,
                FunctionResultConversionUseCase_Factory.create(), DateTimeFormatConversionUseCase_Factory.create(),
                AllowFunctionValidationUseCase_Factory.create(), ArithmeticFunctionsUseCase_Factory.create()).get();
        Function result = evaluator.evaluate(workbook.getActiveSheet().getAssociatedName(),
                new RangeImpl<>(0, 0, 2, 1), RuntimeEnvironment.getApplication(), false);

        // The sum is 4 + 1 + 7 = 12 and the minimum and maximum are 1 and 7. The average is 12 / 3
        // = 4, leaving the text out. The count of 4 includes "note", so text cells count but do
        // not add up.
        assertEquals("12", result.getFunctionValue(Function.Type.SUM));
        assertEquals("1", result.getFunctionValue(Function.Type.MINIMUM));
        assertEquals("7", result.getFunctionValue(Function.Type.MAXIMUM));
        assertEquals("4", result.getFunctionValue(Function.Type.AVERAGE));
        assertEquals("4", result.getFunctionValue(Function.Type.COUNT));
    }
}
