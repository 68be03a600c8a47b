/*
 * Drives the status bar's Function slots with values that the arithmetic use case accumulates.
 * Each test builds a Function on the Robolectric application context, fills slots by
 * Function.Type, and reads back names, values, size and label lookups, including after
 * disableArithmeticOps has collapsed the slots to the count alone.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The status bar's slots (sum, min, max, average, count) and the running arithmetic that fills
 * them for a selected range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusBarFunctionsTest {

    @Test
    public void slotsShowTheirLabelsAndTheValuesComputedForARange() {
        Context context = RuntimeEnvironment.getApplication();
        ArithmeticFunctionsUseCase ops = new ArithmeticFunctionsUseCase();
        // The sum starts at 0 and max and min start at null, which findMaximum and findMinimum
        // take as having no value yet; over 4, 1, 7 they end at 12.0, 7.0 and 1.0.
        double sum = 0;
        Double max = null;
        Double min = null;
        for (double v : new double[]{4, 1, 7}) {
            sum = ops.sum(sum, v);
            max = ops.findMaximum(v, max);
            min = ops.findMinimum(v, min);
        }
        Function functions = new Function(context);
        functions.setFunctionValue(Function.Type.SUM, String.valueOf(sum));
        functions.setFunctionValue(Function.Type.MAXIMUM, String.valueOf(max));
        functions.setFunctionValue(Function.Type.MINIMUM, String.valueOf(min));
        // The average is 12 / 3 = 4, which String.valueOf renders as "4.0".
        functions.setFunctionValue(Function.Type.AVERAGE, String.valueOf(ops.average(sum, 3)));

        // Only four slots were set, yet the size is six, so unset slots still count.
        assertEquals(6, functions.size());
        assertEquals("Sum", functions.getFunctionName(Function.Type.SUM));
        assertEquals("12.0", functions.getFunctionValue(Function.Type.SUM));
        assertEquals("7.0", functions.getFunctionValue(Function.Type.MAXIMUM));
        assertEquals("1.0", functions.getFunctionValue(Function.Type.MINIMUM));
        assertEquals("4.0", functions.getFunctionValue(Function.Type.AVERAGE));
        assertEquals(Function.Type.SUM, functions.getType("Sum"));
        // A label with no slot maps to -1 instead of throwing.
        assertEquals(-1, functions.getType("Median"));
    }

    @Test
    public void textOnlySelectionsShowTheCountAloneAndEmptyAveragesDivideByOne() {
        Function functions = new Function(RuntimeEnvironment.getApplication());
        functions.setFunctionValue(Function.Type.COUNT, "3");
        functions.setFunctionValue(99, "ignored");
        // After disableArithmeticOps only the count remains, so the SUM index reports the name
        // Count and the MAXIMUM index the value 3, while index 6 reads as an empty string.
        functions.disableArithmeticOps();

        assertEquals(1, functions.size());
        assertEquals("Count", functions.getFunctionName(Function.Type.SUM));
        assertEquals("3", functions.getFunctionValue(Function.Type.MAXIMUM));
        assertEquals("", functions.getFunctionValue(6));
        // A zero count leaves the sum undivided, 5.0 / 1 = 5.0, instead of dividing by zero.
        assertEquals(5.0, new ArithmeticFunctionsUseCase().average(5.0, 0), 0.0);
    }
}
