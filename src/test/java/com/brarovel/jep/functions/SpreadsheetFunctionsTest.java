/*
 * Formulas are parsed and evaluated by an engine whose division, subtraction and spreadsheet
 * functions are set up per call, and the numeric answers and error messages are checked. Each call
 * to eval builds its own engine through jep(), so no state passes between assertions.
 */
package com.brarovel.jep.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Deviation;
import com.adventnet.zoho.websheet.model.ext.functions.LogInv;
import com.adventnet.zoho.websheet.model.ext.functions.Skew;
import com.adventnet.zoho.websheet.model.ext.functions.TInv;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.standard.StandardEvaluator;
import org.junit.Test;

/** Spreadsheet functions and operators run by the evaluator on parsed formulas. */
public class SpreadsheetFunctionsTest {

    /**
     * Sets up a fresh engine on each call: the standard evaluator, the "/" and "-" operators
     * swapped for the spreadsheet versions, and each function registered under the name the
     * formulas use. Deviation takes a constructor argument that picks its variant; below, 4
     * behaves as the sample deviation and 2 as the population variance.
     */
    private static Jep jep() {
        Jep jep = new Jep();
        jep.setComponent(new StandardEvaluator());
        OperatorTable ops = jep.getOperatorTable();
        ops.getBinary("/").setPFMC(new Divide());
        ops.getBinary("-").setPFMC(new Subtract());
        FunctionTable functions = jep.getFunctionTable();
        functions.addFunction("SUM", new Sum());
        functions.addFunction("AVERAGE", new Average());
        functions.addFunction("ROUND", new Round());
        functions.addFunction("FLOOR", new Floor());
        functions.addFunction("CEILING", new Ceil());
        functions.addFunction("STDEV", new Deviation(4));
        functions.addFunction("VARP", new Deviation(2));
        functions.addFunction("SKEW", new Skew());
        functions.addFunction("TINV", new TInv());
        functions.addFunction("LOGINV", new LogInv());
        return jep;
    }

    /**
     * Unwraps a Value result to its content before casting, so functions that return either
     * wrapped or plain numbers both pass; a result that is not a Number fails with
     * ClassCastException.
     */
    private static double eval(String formula) throws Exception {
        Jep jep = jep();
        Object result = jep.evaluate(jep.parse(formula));
        if (result instanceof Value) {
            result = ((Value) result).getValue();
        }
        return ((Number) result).doubleValue();
    }

    @Test
    public void evaluatesMathAndStatisticalFunctions() throws Exception {
        // AVERAGE gives 7/3 ≈ 2.3333, divided by 3 ≈ 0.7778, rounded to two places gives 0.78.
        assertEquals(0.78, eval("ROUND(AVERAGE(1,2,4)/3,2)"), 1e-12);
        // SUM gives 6 and FLOOR(7.5,2) drops to the multiple 6, so the difference is 0.
        assertEquals(0.0, eval("SUM(1,2,3)-FLOOR(7.5,2)"), 1e-12);
        // The negative value is written as a subtraction; -2.5 rounds up to the next multiple of 1
        // above it, which is -2.
        assertEquals(-2.0, eval("CEILING(0-2.5,1)"), 1e-12);
        // an exact multiple of a decimal step is kept, though the double quotient misses it
        assertEquals(0.3, eval("FLOOR(0.3,0.1)"), 1e-12);
        // 2.1 is exactly 7 steps of 0.3, so the ceiling keeps 2.1 rather than moving up to 2.4.
        assertEquals(2.1, eval("CEILING(2.1,0.3)"), 1e-12);
        // With no digit count, a half is rounded away to 3, not to the even 2.
        assertEquals(3.0, eval("ROUND(2.5)"), 1e-12);
        // The mean is 5 and the squared deviations sum to 32; 32/7 ≈ 4.571 has root ≈ 2.138. The
        // next line divides by 8 instead, which gives exactly 4.
        assertEquals(2.138089935, eval("STDEV(2,4,4,4,5,5,7,9)"), 1e-9);
        assertEquals(4.0, eval("VARP(2,4,4,4,5,5,7,9)"), 1e-12);
        // 1, 2, 3 lie evenly around their mean 2, so the skew is 0.
        assertEquals(0.0, eval("SKEW(1,2,3)"), 1e-12);
        // This is the two-tailed 5% critical t value for 10 degrees of freedom.
        assertEquals(2.228138852, eval("TINV(0.05,10)"), 1e-6);
        // ln 4 ≈ 1.386 lies (1.386 − 3.5)/1.2 ≈ −1.76 deviations below the mean, where the normal
        // probability is about 0.0391, so the inverse returns about 4.
        assertEquals(4.0000252, eval("LOGINV(0.039084,3.5,1.2)"), 1e-4);
    }

    @Test
    public void errorValuesOfTheFunctions() {
        // Errors arrive as EvaluationException, with the spreadsheet error code as the message.
        assertEquals("#DIV/0!", assertThrows(EvaluationException.class, () -> eval("1/0")).getMessage());
        // text is left out of an average, so nothing is left to divide
        assertEquals("#DIV/0!", assertThrows(EvaluationException.class, () -> eval("AVERAGE(\"a\")")).getMessage());
        // a sample deviation needs two values
        assertEquals("#DIV/0!", assertThrows(EvaluationException.class, () -> eval("STDEV(5)")).getMessage());
        // text that is no number cannot be divided
        assertEquals("#VALUE!", assertThrows(EvaluationException.class, () -> eval("\"abc\"/2")).getMessage());
        // a probability outside 0..1 has no inverse
        assertEquals("#NUM!", assertThrows(EvaluationException.class, () -> eval("TINV(2,10)")).getMessage());
    }
}
