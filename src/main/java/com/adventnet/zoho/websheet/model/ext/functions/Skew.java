/*
 * Computes sample skewness for the formula engine. run pops each argument, walks arrays cell by
 * cell and collects the numeric values into one Vector through addNumber. It then passes that
 * Vector to the overridable getResult, which checks the count and the spread before summing cubed
 * standardised deviations.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * SKEW: the sample skewness n / ((n-1)(n-2)) * sum(((x - mean) / s)^3) of the numbers among the
 * arguments; fewer than three numbers, or no spread, is #DIV/0!. A subclass (KURT) gives another
 * measure of the same numbers through getResult.
 */
public class Skew extends PostfixMathCommand implements StatisticalFunctionI {

    public Skew() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // Filled only by addNumber, which inserts at the front, so the list ends up in argument
        // order.
        Vector<Number> values = new Vector<>();
        // The last argument is popped first, and arrays are walked from their last cell back to
        // their first. Inserting each number at index 0 therefore restores the original
        // left-to-right order.
        for (int i = 0; i < curNumberOfParameters; i++) {
            Object obj = stack.pop();
            if (obj instanceof ZArrayI) {
                ZArrayI array = (ZArrayI) obj;
                for (int r = array.getRowSize() - 1; r >= 0; r--) {
                    for (int c = array.getColSize() - 1; c >= 0; c--) {
                        addNumber(values, array.getValue(r, c));
                    }
                }
            } else {
                addNumber(values, obj);
            }
        }
        stack.push(Value.getInstance(Cell.Type.FLOAT, getResult(values, locale)));
    }

    private static void addNumber(Vector<Number> values, Object obj) throws EvaluationException {
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        // An error in any argument or array cell aborts the whole call, even if numbers were
        // already collected.
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        if (obj instanceof Number || obj instanceof Date) {
            // Text, booleans and blanks are dropped, so they do not count toward n.
            values.add(0, FunctionUtil.objectToNumber(obj));
        }
    }

    double getResult(Vector<Number> values, Locale locale) throws EvaluationException {
        int n = values.size();
        // With fewer than three values the factor (n-1)(n-2) would be zero.
        if (n < 3) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        double mean = Average.average(values, locale);
        // Zero spread would divide every term by zero, so it is checked before the loop.
        double s = new Deviation(4).getResult(values, mean);
        if (s == 0.0) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        double sum = 0;
        for (Number number : values) {
            double t = (number.doubleValue() - mean) / s;
            sum += t * t * t;
        }
        // The product is formed in double to avoid int overflow; for example n = 4 gives the
        // factor 4 / (3*2) = 0.667.
        return sum * n / ((double) (n - 1) * (n - 2));
    }
}
