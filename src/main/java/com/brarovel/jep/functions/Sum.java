/*
 * SUM pops its arguments with popArguments, which spreads arrays into single items, then totals
 * them in sum and pushes the total as a FLOAT value. sum skips anything that is neither a Number
 * nor a Date, and stops at the first error.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.brarovel.jep.EvaluationException;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * SUM: the total of the numbers (and dates) among the values. Blanks, text and logical values
 * of a range are left out; an error among them is thrown again.
 */
public class Sum extends PostfixMathCommand implements MathematicsFunctionI {
    private static final long serialVersionUID = 300L;

    public Sum() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // With no arguments, popArguments returns an empty Vector and the pushed total is 0.
        stack.push(Value.getInstance(Cell.Type.FLOAT, sum(popArguments(stack, curNumberOfParameters), locale)));
    }

    @SuppressWarnings("rawtypes")
    public static Object sum(Vector values, Locale locale) throws EvaluationException {
        double total = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            // Items are checked in written order, so the first error among them ends the sum even
            // when later items are numbers.
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            // Direct arguments pass this same test, so text and Boolean values are skipped here
            // rather than parsed. A Date adds its numeric value.
            if (obj instanceof Number || obj instanceof Date) {
                total += FunctionUtil.objectToNumber(obj).doubleValue();
            }
        }
        return total;
    }

    /** The n arguments on top of the stack in their written order, arrays spread out. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Vector popArguments(Stack<Object> stack, int n) {
        Vector args = new Vector();
        for (int i = 0; i < n; i++) {
            Object obj = stack.pop();
            if (obj instanceof ZArrayI) {
                ZArrayI array = (ZArrayI) obj;
                Vector items = new Vector();
                for (int r = 0; r < array.getRowSize(); r++) {
                    for (int c = 0; c < array.getColSize(); c++) {
                        items.add(array.getValue(r, c));
                    }
                }
                // A whole array is inserted in front as one block in row-major order. For SUM(A,
                // {1,2;3,4}, B), popping B, then the array, then A gives A, 1, 2, 3, 4, B.
                args.addAll(0, items);
            } else {
                // Inserting at index 0 undoes the pop order, because the last argument is on top
                // of the stack.
                args.add(0, obj);
            }
        }
        return args;
    }
}
